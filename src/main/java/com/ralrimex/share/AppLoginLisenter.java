package com.ralrimex.share;

/**
 * Told the outcome of a WeChat or QQ login. On success obj holds the account's fields as strings:
 * for WeChat openid, nickname, head image url, sex, city (and unionid); for QQ openid, nickname,
 * photo, small photo, address and sex.
 */
public interface AppLoginLisenter {

    void getResult(boolean isSuccess, Object... obj);
}
