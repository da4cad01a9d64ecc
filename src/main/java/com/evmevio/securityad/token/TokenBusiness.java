/*
 * Hands out tokens one at a time from a local cache and refills it with a batch request of 10 from
 * Shipin7NetSDK only when the cache is empty. nextToken is synchronized, so each token is removed
 * by exactly one caller. It returns null when a refill yields nothing, and throws when the SDK
 * rejects the request arguments.
 */
package com.evmevio.securityad.token;

import android.util.Log;

import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;

import java.util.ArrayList;
import java.util.List;

/**
 * 持有从海康取的10个token，优先获取token的时候，从缓存里面获取，等没有了，再从海康取
 */
public final class TokenBusiness {
    private static TokenBusiness instance = null;
    /**
     * FIFO cache of token strings; entries are taken from the front as they are used.
     */
    private final ArrayList tokens = new ArrayList();

    private int lastErrorCode = 0;

    /**
     * 获取单例
     */
    public static synchronized TokenBusiness getInstance() {
        if (TokenBusiness.instance == null) {
            TokenBusiness.instance = new TokenBusiness();
        }
        return TokenBusiness.instance;
    }

    /**
     * 获取第一个token
     *
     */
    public final synchronized String nextToken() {

        String curToken = "";
        //token列表中有可用的就直接消耗一个token
        if (this.tokens.size() > 0) {
            curToken = (String) this.tokens.get(0);
            this.tokens.remove(0);
            Log.i("TokenBusiness", "TokenBusiness A消耗一个token: " + curToken);
        }
        //token用完了，重新获取
        else {
            List curTokens;
            try {
                // A VideoGoNetSDKException is caught and not rethrown, which leaves the cache
                // empty, so the branch below returns null.
                curTokens = Shipin7NetSDK.getInstace().getBatchTokens(10); //该接口获取10个token
                if (curTokens != null && curTokens.size() > 0) {
                    Log.i("TokenBusiness", "TokenBusiness 获取到token个数: " + curTokens.size());
                    this.tokens.addAll(curTokens);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                this.lastErrorCode = 99991;
                // Argument errors are not swallowed: the caller gets an unchecked exception
                // instead of null.
                throw new RuntimeException("获取token失败，参数异常");
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
                this.lastErrorCode = e.getErrorCode();
            }
            //重新获取完之后消耗一个token
            if (this.tokens.size() > 0) {
                curToken = (String) this.tokens.get(0);
                this.tokens.remove(0);
                Log.i("TokenBusiness", "TokenBusiness B消耗一个token: " + curToken);
            }
            //还是没有拿到token的处理
            else {
                this.lastErrorCode = 99991;
                curToken = null;
            }
        }

        return curToken;
    }
}
