package com.evvania.sqlite.db.enums;

/**
 * Kind of relation a @Mapping field holds.
 */
public enum Relation {
    OneToMany
}
