package com.branovik.base.core.domain.query;

import com.branovik.base.core.enums.entity.Direction;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the base framework's sort of a query.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FieldSort {
    private String property;
    private Direction direction = Direction.ASC;
}
