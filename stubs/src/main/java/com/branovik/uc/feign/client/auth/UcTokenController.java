package com.branovik.uc.feign.client.auth;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.uc.feign.client.service.UserRestService;

import lombok.Data;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the user centre's sign-in: hands out a token for a configured app (uc/users.json "apps");
 * the sdk TokenService calls it. Send the token as "Authorization: Bearer ...".
 */
@RestController
public class UcTokenController {

    private final UserRestService userRestService;

    public UcTokenController(UserRestService userRestService) {
        this.userRestService = userRestService;
    }

    @PostMapping("/uc/auth/token")
    public CommonResult<TokenVO> token(@RequestBody AppAuth auth) {
        String token = userRestService.issueToken(auth.getAppKey(), auth.getAppSecret());
        if (token == null) {
            return new CommonResult<>(false, "appKey或appSecret错误");
        }
        TokenVO vo = new TokenVO();
        vo.setAccessToken(token);
        vo.setExpireIn(UserRestService.TOKEN_SECONDS);
        return new CommonResult<>(true, "获取token成功", vo);
    }

    @Data
    public static class AppAuth {
        private String appKey;
        private String appSecret;
    }

    @Data
    public static class TokenVO {
        private String accessToken;
        private long expireIn;
    }
}
