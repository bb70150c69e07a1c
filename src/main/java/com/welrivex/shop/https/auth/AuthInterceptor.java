/*
 * Retries a request that comes back with HTTP 401 after getting a new token. intercept sends the
 * request once. Then, under a lock shared by every instance, it does one of three things: reuses a
 * token refreshed since the request left, asks for a refresh through requestRefreshToken, or, when
 * that refresh answers 400, logs in again with stored user data through fetchNewToken.
 * retryWithToken stores any new token in UserManager and resends the request with a fresh
 * Authorization header. The static lastRefreshTime lets concurrent 401s share one refresh.
 */
package com.welrivex.shop.https.auth;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;

import com.dorsarex.baseui.utils.StringUtils;
import com.welrivex.shop.UserManager;
import com.welrivex.shop.bean.AuthBean;
import com.welrivex.shop.bean.UserBean;
import com.welrivex.shop.bean.base.BaseBean;
import com.welrivex.shop.https.ApiClient;
import com.welrivex.shop.https.RequestSigner;
import com.welrivex.shop.https.api.UserApi;
import com.welrivex.shop.https.request.mine.GetAccessTokenByThridId;

import java.io.IOException;

/**
 * 处理Token失效，通过重试的方式。
 */

public class AuthInterceptor implements Interceptor {

    /**
     * Wall-clock time of the last successful refresh or re-login. It is shared by all instances
     * and only written while the class lock is held.
     */
    private static long lastRefreshTime;

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 返回401时刷新Token并重试
        final Request request = chain.request();
        // Taken before sending, so a refresh that finishes while this request is in flight counts
        // as newer than it.
        final long requestTime = System.currentTimeMillis();
        Response response = chain.proceed(request);
        retrofit2.Response<AuthBean> refreshTokenResponse = null;
        synchronized (AuthInterceptor.class) {
            if (response.code() == 401) {
                // A refresh already ran after this request left, so the 401 came from the old
                // token; resend with the current header instead of refreshing again. Example:
                // requests sent at 100 and 105 both fail; the first refreshes and records 200, and
                // the second sees 200 > 105.
                if (lastRefreshTime > requestTime) {
                    // Closed before proceed is called again, so the first response's connection is
                    // released.
                    response.close();
                    return chain.proceed(request.newBuilder()
                            .header("Authorization", UserManager.getInstance().getAuthorization())
                            .build());
                }
                // Executed synchronously while the lock is held, so other 401s wait for its
                // outcome before deciding.
                refreshTokenResponse = requestRefreshToken().execute();
                if (refreshTokenResponse.isSuccessful() && refreshTokenResponse.body() != null) {
                    lastRefreshTime = System.currentTimeMillis();
                    response.close();
                    return retryWithToken(chain, request, refreshTokenResponse.body());
                }
            }
            // 刷新Token返回400时，改用用户信息获取Token
            if (refreshTokenResponse != null && refreshTokenResponse.code() == 400) {
                // 用户信息换取最新Token
                final AuthBean authBean = fetchNewToken();
                // fetchNewToken returns null on any failure, and then the original 401 response is
                // returned.
                if (authBean != null) {
                    lastRefreshTime = System.currentTimeMillis();
                    response.close();
                    return retryWithToken(chain, request, authBean);
                }
            }
        }
        // Reached for non-401 responses, and when both refresh and re-login fail.
        return response;
    }

    public Response retryWithToken(Chain chain, Request request, AuthBean authBean) throws IOException {
        // Stored before the Authorization header is read back from UserManager.
        UserManager.getInstance().setAuthBean(authBean);
        // Whatever this second attempt returns, including another 401, goes back to the caller
        // unchecked, so there is no retry loop.
        return chain.proceed(request.newBuilder()
                .header("Authorization", UserManager.getInstance().getAuthorization())
                .build());
    }

    //根据用户信息(UserBean)获取最新的Token
    public synchronized AuthBean fetchNewToken() {
        try {
            // Sources are tried in a fixed order: username with password, then the "wx" id, then
            // the "qq" id. Only the first one present is used.
            if (UserManager.getInstance().getUser() != null) {
                final UserBean userBean = UserManager.getInstance().getUser();
                if (!StringUtils.isEmpty(userBean.getUsername())
                        && !StringUtils.isEmpty(userBean.getPassword())) {
                    final retrofit2.Response<AuthBean> authResponse =
                            ApiClient.createRetrofit(false).create(UserApi.class).loginWithPasswordCall
                                    ("password", userBean.getUsername(), userBean.getPassword(), RequestSigner
                                            .AUTHORIZATION)
                                    .execute();
                    // A non-2xx login falls through to the final null.
                    if (authResponse.isSuccessful()) {
                        return authResponse.body();
                    }
                } else if (!StringUtils.isEmpty(userBean.getWxId())) {
                    // 微信用户ID是否有值
                    final retrofit2.Response<BaseBean<AuthBean>> authResponse = ApiClient.createRetrofit(false).create(UserApi.class)
                            .getTokenByThridIdCall(new GetAccessTokenByThridId("wx", userBean.getWxId()))
                            .execute();
                    if (authResponse.isSuccessful()) {
                        // The token is unwrapped from the BaseBean content.
                        return authResponse.body().getContent();
                    }
                } else if (!StringUtils.isEmpty(userBean.getQqId())) {
                    // QQ用户ID是否有值
                    final retrofit2.Response<BaseBean<AuthBean>> authResponse = ApiClient.createRetrofit(false).create(UserApi.class)
                            .getTokenByThridIdCall(new GetAccessTokenByThridId("qq", userBean.getQqId()))
                            .execute();
                    if (authResponse.isSuccessful()) {
                        return authResponse.body().getContent();
                    }
                }
            }
        } catch (Exception e) {
            // Network and parsing errors are swallowed, so callers only see null on failure.
            e.printStackTrace();
        }
        return null;
    }

    // 刷新Token
    public synchronized Call<AuthBean> requestRefreshToken() {
        // Returns an unexecuted Call; intercept runs it with execute() on its own thread.
        return ApiClient.createRetrofit(false).create(UserApi.class)
                .refreshToken("refresh_token", UserManager.getInstance().getRefreshToken(), RequestSigner.AUTHORIZATION);
    }

}
