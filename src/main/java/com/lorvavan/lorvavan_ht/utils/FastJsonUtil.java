/*
 * Logs any object as a fastjson string between dashed tag markers.
 */
package com.lorvavan.lorvavan_ht.utils;

import com.alibaba.fastjson.JSON;
import com.vondear.rxtool.RxLogTool;

public class FastJsonUtil {

    public static void logToJsonString(String tag, Object bean) {
        RxLogTool.i("---" + tag + "---:" + JSON.toJSONString(bean));
    }
}
