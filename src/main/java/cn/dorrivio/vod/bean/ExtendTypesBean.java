/*
 * Plain holder of a public title and integer id, without methods.
 */
package cn.dorrivio.vod.bean;

public class ExtendTypesBean {
    public String title;
    public int id;
}
