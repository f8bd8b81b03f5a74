// Stand-in for the client callback of Unity's SCAR adapter (com.unity3d.scar.adapter.common, obfuscated
// name a_2; not served by a public registry); called members only.
package com.unity3d.scar.adapter.common;

public interface a_2 {
    void onSuccess(String key, String signal);

    void onFailure(String errorMessage);
}
