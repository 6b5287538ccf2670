/*
 * Stand-in for the push service's alias/tag result callback (the push service can't be had).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
