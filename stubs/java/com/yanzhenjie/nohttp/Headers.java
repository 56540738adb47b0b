/* Stand-in for the nohttp library (not served): the response headers handed to a download's start. */
package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Headers extends LinkedHashMap<String, List<String>> {
    public Headers() {
    }

    public Headers(Map<String, List<String>> fields) {
        for (Map.Entry<String, List<String>> e : fields.entrySet()) {
            if (e.getKey() != null) put(e.getKey(), e.getValue());
        }
    }
}
