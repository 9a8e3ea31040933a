package app.vod.common.util;

import com.blankj.utilcode.util.SPStaticUtils;

import cn.dorrivio.vod.bean.TypeBean;

import java.util.List;

public class TypeCache {
    public static final String KEY_TYPES = "types";

    /**
     * The type list cached as JSON, or null when nothing is cached.
     */
    public static List<TypeBean> getTypes() {
        // The null default tells a missing key apart from a stored string. Unparsable JSON also
        // yields null.
        String json = SPStaticUtils.getString(KEY_TYPES, (String) null);
        return json == null ? null : TypeDataUtil.parse(json);
    }
}
