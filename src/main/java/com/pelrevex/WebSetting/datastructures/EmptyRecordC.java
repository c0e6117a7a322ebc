/*
 * Field-less final class; RouterState keeps one in its emptyRecord field.
 */
package com.pelrevex.WebSetting.datastructures;

public final class EmptyRecordC {
}
