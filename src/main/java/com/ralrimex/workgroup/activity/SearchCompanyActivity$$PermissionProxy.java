/*
 * Routes runtime permission results for request code 2 to SearchCompanyActivity's location
 * handlers: grant calls onLocationPermissionGranted and denied calls onLocationPermissionDenied.
 * Other codes are ignored, needShowRationale returns false for every code, and rationale does
 * nothing.
 */
package com.ralrimex.workgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class SearchCompanyActivity$$PermissionProxy implements PermissionProxy<SearchCompanyActivity> {
  @Override
  public void grant(SearchCompanyActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.onLocationPermissionGranted();
        break;
    }
  }

  @Override
  public void denied(SearchCompanyActivity source, int requestCode) {
    switch (requestCode) {
      case 2:
        source.onLocationPermissionDenied();
        break;
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      case 2:
        return false;
    }
    return false;
  }

  @Override
  public void rationale(final SearchCompanyActivity source, int requestCode) {

  }
}
