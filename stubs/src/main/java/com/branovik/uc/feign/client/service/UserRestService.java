package com.branovik.uc.feign.client.service;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.IdUtil;

import com.branovik.uc.feign.client.dto.UserDTO;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.restful.UserFeignClient;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Data;

import org.springframework.core.io.ClassPathResource;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Stand-in for the user centre's user service: users, groups, tenants and apps from stubs uc/users.json,
 * plus the app tokens handed out by POST /uc/auth/token (kept in memory).
 */
public class UserRestService implements UserFeignClient, UserDetailsService {

    public static final long TOKEN_SECONDS = 7200;

    private final UcData data;
    private final Map<String, IssuedToken> tokens = new ConcurrentHashMap<>();

    public UserRestService() {
        try (InputStream in = new ClassPathResource("uc/users.json").getInputStream()) {
            data = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES).readValue(in, UcData.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public BaseUser getUserById(String userId) {
        return data.users.stream().filter(u -> u.getUserId().equals(userId)).findFirst().orElse(null);
    }

    public BaseUser getUserByAccount(String account) {
        return data.users.stream().filter(u -> u.getAccount().equals(account)).findFirst().orElse(null);
    }

    @Override
    public UserDTO getById(String id) {
        BaseUser user = getUserById(id);
        if (user == null) {
            return null;
        }
        UserDTO dto = BeanUtil.copyProperties(user, UserDTO.class);
        dto.setId(user.getUserId());
        return dto;
    }

    @Override
    public BaseUser loadUserByUsername(String account) {
        BaseUser user = getUserByAccount(account);
        if (user == null) {
            throw new UsernameNotFoundException("用户不存在：" + account);
        }
        return user;
    }

    public UcGroup getGroupById(String groupId) {
        return data.groups.stream().filter(g -> g.getId().equals(groupId)).findFirst().orElse(null);
    }

    public UcTenant getTenantById(String tenantId) {
        return data.tenants.stream().filter(t -> t.getId().equals(tenantId)).findFirst().orElse(null);
    }

    /** A new token for the app's user, or null when the key or secret is wrong. */
    public String issueToken(String appKey, String appSecret) {
        UcApp app = data.apps.stream()
                .filter(a -> a.getAppKey().equals(appKey) && a.getAppSecret().equals(appSecret))
                .findFirst().orElse(null);
        if (app == null) {
            return null;
        }
        String token = IdUtil.fastSimpleUUID();
        tokens.put(token, new IssuedToken(app.getAccount(), Instant.now().getEpochSecond() + TOKEN_SECONDS));
        return token;
    }

    /** The user a live token stands for, or null when it is unknown or expired. */
    public BaseUser getUserByToken(String token) {
        IssuedToken issued = tokens.get(token);
        if (issued == null || issued.expireAt() < Instant.now().getEpochSecond()) {
            tokens.remove(token);
            return null;
        }
        return getUserByAccount(issued.account());
    }

    private record IssuedToken(String account, long expireAt) {}

    @Data
    public static class UcData {
        private List<BaseUser> users = new ArrayList<>();
        private List<UcGroup> groups = new ArrayList<>();
        private List<UcTenant> tenants = new ArrayList<>();
        private List<UcApp> apps = new ArrayList<>();
    }

    @Data
    public static class UcGroup {
        private String id;
        private String name;
        private String type;
    }

    @Data
    public static class UcTenant {
        private String id;
        private String name;
    }

    @Data
    public static class UcApp {
        private String appKey;
        private String appSecret;
        private String account;
    }
}
