/*
 * Declares an empty entity type with no fields or methods.
 */
package com.ralrimex.workgroup.zeroDetails.entity;

public class FissionHerarchyEntity {
}
