/* Stand-in for the carrier number-check SDK (com.solvodor.operators.sdk): the answer of one check. */
package com.solvodor.operators.sdk;

public interface GetTokenCallback {
    void onFailed(String result);

    void onSuccess(String result);
}
