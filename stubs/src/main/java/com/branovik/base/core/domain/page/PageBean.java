package com.branovik.base.core.domain.page;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the base framework's page request: page number (from 1), page size, whether to count the total.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageBean {
    public static final int DEFAULT_PAGE_SIZE = 10;

    private Integer page = 1;
    private Integer pageSize = DEFAULT_PAGE_SIZE;
    private Boolean showTotal = true;

    public int firstResult() {
        return (Math.max(page == null ? 1 : page, 1) - 1) * pageSize;
    }
}
