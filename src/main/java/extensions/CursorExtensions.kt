package extensions

import android.database.Cursor

/** Column reads by name; a missing column throws IllegalArgumentException. */
fun Cursor.getInt(column: String): Int = getInt(getColumnIndexOrThrow(column))

fun Cursor.getLong(column: String): Long = getLong(getColumnIndexOrThrow(column))

fun Cursor.getString(column: String): String = getString(getColumnIndexOrThrow(column))

fun Cursor.getNullableString(column: String): String? = getString(getColumnIndexOrThrow(column))
