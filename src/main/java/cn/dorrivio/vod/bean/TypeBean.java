/*
 * Holds a type's id and name plus a nested TypeExtend that lists ExtendTypesBean entries; both
 * getters return their fields unchanged, null included.
 */
package cn.dorrivio.vod.bean;

import java.util.List;

public class TypeBean {
    public int type_id;
    public String type_name;
    public TypeExtend type_extend;

    public TypeExtend getType_extend() {
        return type_extend;
    }

    public static class TypeExtend {
        public List<ExtendTypesBean> types;

        public List<ExtendTypesBean> getTypes() {
            return types;
        }
    }
}
