package com.branovik.uc.feign.client.restful;

import com.branovik.uc.feign.client.dto.UserDTO;

/**
 * Stand-in for the user centre's Feign client; served in-process by UserRestService (stubs uc/users.json).
 */
public interface UserFeignClient {

    UserDTO getById(String id);
}
