package code.name.tingzaobaocom.fragments

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService
import code.name.tingzaobaocom.repository.RealRepository
import kotlinx.coroutines.launch

/** Activity-wide holder of the library screens' data. */
class LibraryViewModel : ViewModel() {
    val repository = RealRepository(OnlineNewsService())

    private val home = MutableLiveData<List<Home>>()
    val homeSections: LiveData<List<Home>> get() = home

    private val extras = MutableLiveData<List<OnlineArticle>>()
    val extraItems: LiveData<List<OnlineArticle>> get() = extras

    /** A loading progress, 0 to 100, animated by AnimationUpdateListener kind 0. */
    val progress = MutableLiveData<Int>()

    fun forceReload(reloadType: ReloadType) {
        when (reloadType) {
            ReloadType.HomeSections -> viewModelScope.launch {
                try {
                    home.value = repository.homeSections()
                } catch (e: Exception) {
                    Log.e("LibraryViewModel", "加载首页分区失败: ${e.message}")
                }
            }
            else -> Unit
        }
    }
}
