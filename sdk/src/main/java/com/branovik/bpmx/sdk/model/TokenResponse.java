package com.branovik.bpmx.sdk.model;

import lombok.Data;

@Data
public class TokenResponse {
    private String accessToken;
    /**
     * Seconds the token lives as the server sends it; TokenService turns it into an epoch second.
     */
    private long expireIn;
}
