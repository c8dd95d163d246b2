package com.branovik.base.core.enums.entity;

/**
 * Stand-in for the base framework's sort direction.
 */
public enum Direction {
    ASC, DESC
}
