@file:JvmName("AuthSettingsKt")

package li.vin.my.apikit

import com.google.gson.Gson
import li.vin.my.apikit.models.LatestVehicle
import li.vin.my.apikit.models.Session

val String.currentSession: Session get() = Gson().fromJson(this, Session::class.java)
val String.latestVehicle: LatestVehicle get() = Gson().fromJson(this, LatestVehicle::class.java)
