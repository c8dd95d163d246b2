package com.branovik.uc.feign.client.dto;

import lombok.Data;

/**
 * Stand-in for the user centre's user transfer object.
 */
@Data
public class UserDTO {
    private String id;
    private String account;
    private String fullname;
    private String email;
}
