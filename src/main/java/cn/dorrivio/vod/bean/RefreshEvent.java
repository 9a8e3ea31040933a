/*
 * Declares nothing, so an instance carries no data beyond its type.
 */
package cn.dorrivio.vod.bean;

public class RefreshEvent {
}
