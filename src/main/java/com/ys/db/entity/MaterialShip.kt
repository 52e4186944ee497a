package com.ys.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * material_setting rows hold a material name and its consum count; the -1 defaults mark values
 * that have not been set.
 */
@Entity(tableName = "material_setting")
data class MaterialShip(
    @PrimaryKey(autoGenerate = true)
    var material_id: Int=-1,
    var name_mt: String? = null,//the name of material like bag
    var consum: Int=-1,
)
