package com.branovik.base.core.domain.page;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the base framework's page of rows: {rows, total, page, pageSize}.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageList<T> {
    private List<T> rows = new ArrayList<>();
    private long total;
    private int page = 1;
    private int pageSize;

    public PageList(List<T> rows) {
        this(rows, rows.size(), 1, rows.size());
    }

    public <R> PageList<R> transRowsType(Function<? super T, ? extends R> mapper) {
        List<R> list = rows.stream().map(mapper).collect(Collectors.toList());
        return new PageList<>(list, total, page, pageSize);
    }
}
