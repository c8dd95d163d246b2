package com.branovik.base.core.enums.entity;

/**
 * Stand-in for the base framework's relation of a QueryFilter condition to the one before it.
 */
public enum FieldRelation {
    AND, OR
}
