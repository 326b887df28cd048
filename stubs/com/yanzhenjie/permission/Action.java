// Stand-in for AndPermission's Action: the callback of a permission request, given the permissions concerned.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
