package com.branovik.uc.feign.client.auth;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.utils.JsonUtil;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.servlet.FilterChain;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.util.Map;

import org.springframework.http.MediaType;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the user centre's token check: "Authorization: Bearer <token>" (from /uc/auth/token) or
 * "X-User-Account: <account>" makes that BaseUser the request's principal. A request with neither is
 * refused by the security chain; an unknown token or account is refused here with 401.
 */
public class UcUserAuthenticationFilter extends OncePerRequestFilter {

    public static final String ACCOUNT_HEADER = "X-User-Account";

    private final UserRestService userRestService;

    public UcUserAuthenticationFilter(UserRestService userRestService) {
        this.userRestService = userRestService;
    }

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String authorization = request.getHeader("Authorization");
        String account = request.getHeader(ACCOUNT_HEADER);
        BaseUser user = null;
        if (StrUtil.startWithIgnoreCase(authorization, "Bearer ")) {
            user = userRestService.getUserByToken(authorization.substring(7).trim());
            if (user == null) {
                refuse(response, "token无效或已过期");
                return;
            }
        } else if (StrUtil.isNotBlank(account)) {
            user = userRestService.getUserByAccount(account.trim());
            if (user == null) {
                refuse(response, "用户不存在：" + account);
                return;
            }
        }
        if (user != null) {
            SecurityContextHolder.getContext().setAuthentication(
                    new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        }
        chain.doFilter(request, response);
    }

    private void refuse(HttpServletResponse response, String message) throws IOException {
        response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        response.setCharacterEncoding("UTF-8");
        response.getWriter().write(JsonUtil.toJsonString(Map.of("state", false, "message", message, "code", 401)));
    }
}
