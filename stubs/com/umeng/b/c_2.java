/*
 * Stand-in for the online-config agent's listener: told of each update with the server's answer.
 */
package com.umeng.b;

import org.json.JSONObject;

public interface c_2 {
    void a(JSONObject config);
}
