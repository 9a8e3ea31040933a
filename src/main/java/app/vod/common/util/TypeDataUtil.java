/*
 * Builds TypeBean lists from JSON, either from the bundled types.json asset or from any string
 * handed to parse. Both paths go through parse, which returns null for malformed JSON, and a
 * failed asset read also returns null, so callers see null rather than an exception.
 */
package app.vod.common.util;

import android.content.Context;

import com.blankj.utilcode.util.ConvertUtils;

import cn.dorrivio.vod.bean.ExtendTypesBean;
import cn.dorrivio.vod.bean.TypeBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeDataUtil {

    /**
     * The default type list shipped in assets/types.json, or null when it cannot be read.
     */
    public static List<TypeBean> getDefaultTypes(Context context) {
        try (InputStream in = context.getAssets().open("types.json")) {
            // Reads the whole asset as UTF-8 text before parsing.
            return parse(ConvertUtils.inputStream2String(in, "UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Parses a JSON array of types, each with an optional type_extend.types list.
     */
    public static List<TypeBean> parse(String json) {
        try {
            JSONArray array = new JSONArray(json);
            List<TypeBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                TypeBean bean = new TypeBean();
                // optInt and optString fill missing fields with defaults instead of failing.
                bean.type_id = item.optInt("type_id");
                bean.type_name = item.optString("type_name");
                JSONObject extend = item.optJSONObject("type_extend");
                // type_extend stays null unless the object has a types key; an empty types array
                // gives an empty list.
                if (extend != null && extend.has("types")) {
                    bean.type_extend = new TypeBean.TypeExtend();
                    bean.type_extend.types = new ArrayList<>();
                    // getJSONArray throws if types is not an array, and the catch below then
                    // discards the whole list, not just this item.
                    JSONArray types = extend.getJSONArray("types");
                    for (int j = 0; j < types.length(); j++) {
                        ExtendTypesBean type = new ExtendTypesBean();
                        type.id = types.getJSONObject(j).optInt("id");
                        type.title = types.getJSONObject(j).optString("title");
                        bean.type_extend.types.add(type);
                    }
                }
                list.add(bean);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
