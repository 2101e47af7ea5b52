/*
 * Abstract Room database that declares one accessor each for the question and subcategory data
 * access objects.
 */
package com.prirazo.kanji.data.localstorage

import androidx.room.RoomDatabase
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao

abstract class AppDatabase : RoomDatabase() {
    abstract fun questionDao(): QuestionDao
    abstract fun subcategoryDao(): SubcategoryDao
}
