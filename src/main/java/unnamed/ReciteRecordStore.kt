/*
 * Keeps a per-poem recitation history as a single Gson JSON array in a private SharedPreferences
 * file. initialize must be called before any other method, because prefs is lateinit and reading
 * it earlier throws. Each read decodes the whole list. recordRecite loads the list, changes it,
 * re-sorts it newest first and writes the whole list back.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.evdalio.ccvbf.bnhjy.loljh.ReciteRecord
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 背诵记录本地存储管理类
 */
object ReciteRecordStore {
    private const val PREFS_NAME = "recite_records"
    private const val KEY_RECORDS = "records"
    private val gson = Gson()
    
    private lateinit var prefs: SharedPreferences
    
    /**
     * 初始化存储管理器
     */
    fun initialize(context: Context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    /**
     * 获取所有背诵记录
     */
    fun getRecords(): List<ReciteRecord> {
        // A missing key reads as an empty list.
        val json = prefs.getString(KEY_RECORDS, null) ?: return emptyList()
        val type = object : TypeToken<List<ReciteRecord>>() {}.type
        return try {
            // Malformed JSON is caught and reads as empty, so the next recordRecite overwrites the
            // stored data with a fresh list.
            gson.fromJson(json, type) ?: emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }
    
    /**
     * 保存背诵记录列表
     */
    private fun saveRecords(records: List<ReciteRecord>) {
        val json = gson.toJson(records)
        // apply updates the in-memory prefs at once and writes to disk in the background, so a
        // following getRecords already sees the new list.
        prefs.edit().putString(KEY_RECORDS, json).apply()
    }
    
    /**
     * 记录一次背诵
     * @param poemId 古诗ID
     * @param title 古诗标题
     * @param author 古诗作者
     * @param dynasty 古诗朝代
     * @param original 古诗原文
     */
    fun recordRecite(poemId: Long, title: String, author: String, dynasty: String, original: String) {
        val records = getRecords().toMutableList()
        // Records match on poemId only. For an existing poem, the title, author, dynasty and
        // original arguments are ignored and the stored values are kept.
        val existingRecord = records.find { it.poemId == poemId }
        
        val currentTime = System.currentTimeMillis()
        
        if (existingRecord != null) {
            // 更新现有记录
            val index = records.indexOf(existingRecord)
            records[index] = existingRecord.copy(
                reciteCount = existingRecord.reciteCount + 1,
                lastReciteTime = currentTime
            )
        } else {
            // 添加新记录
            records.add(ReciteRecord(
                poemId = poemId,
                title = title,
                author = author,
                dynasty = dynasty,
                original = original,
                reciteCount = 1,
                lastReciteTime = currentTime
            ))
        }
        
        // 按照最后记录时间排序（从新到旧）
        records.sortByDescending { it.lastReciteTime }
        
        // After sorting, the record just touched is first, since it has the latest timestamp.
        saveRecords(records)
    }
    
    /**
     * 获取指定古诗的背诵次数
     */
    fun getReciteCount(poemId: Long): Int {
        // A poem with no record counts as 0.
        return getRecords().find { it.poemId == poemId }?.reciteCount ?: 0
    }
    
    /**
     * 清空所有背诵记录
     */
    fun clearRecords() {
        // This clears the whole prefs file, not only the KEY_RECORDS entry.
        prefs.edit().clear().apply()
    }
}
