/*
 * Holds a command, its prepared request and its callback options, so NetManager can submit the
 * request once a delayed handler message fires.
 */
package com.unionpay.mobile.pay.net;

import com.unionpay.network.model.NetResponse;

public class DelayedRequest {
 
    public String cmd;
    public NetRequest request;
    public NetResponse options;
     
    public DelayedRequest(String cmd, NetRequest request, NetResponse options){
        this.cmd = cmd;
        this.request = request;
        this.options = options;
  }
}
