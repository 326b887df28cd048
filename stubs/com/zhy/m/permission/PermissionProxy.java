// Stand-in for MPermissions' PermissionProxy: what the generated X$$PermissionProxy classes (checked in beside their
// activities) do for X: call its @PermissionGrant / @PermissionDenied method of a request code, and say whether a
// rationale step exists for it.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);

    void rationale(T source, int requestCode);

    boolean needShowRationale(int requestCode);
}
