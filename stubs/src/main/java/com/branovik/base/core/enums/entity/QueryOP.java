package com.branovik.base.core.enums.entity;

/**
 * Stand-in for the base framework's query operator of a QueryFilter condition.
 */
public enum QueryOP {
    EQUAL, NOT_EQUAL, LESS, GREAT, LESS_EQUAL, GREAT_EQUAL,
    LIKE, LEFT_LIKE, RIGHT_LIKE, NOT_LIKE, IN, NOT_IN, BETWEEN, IS_NULL, NOT_NULL
}
