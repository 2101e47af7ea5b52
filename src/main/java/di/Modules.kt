/*
 * Declares the Koin graph: appModule builds the screens' view models and the app-wide helpers, and
 * dataModule the database, preferences and remote sources. Each get() is resolved by the
 * constructor's parameter type, so a dependency may come from either module and both modules must
 * be loaded together. single entries are built once, on first request, and then shared; viewModel
 * entries are built for each owner.
 */
package di

import androidx.room.Room
import app.AppInfoProvider
import app.config.AppConfigPreferences
import app.config.KanjiPreferences
import app.notification.NotificationSender
import app.ui.common.AdHelper
import app.ui.common.AppLifecycleEventChannel
import app.ui.result.ResultViewModel
import appupdate.AppUpdateViewModel
import com.google.firebase.firestore.FirebaseFirestore
import com.prirazo.kanji.R
import com.prirazo.kanji.data.localstorage.AppDatabase
import config.AppConfigRepository
import data.FirestoreRepository
import device.DeviceManager
import kanji.data.SeedDataManager
import list.ListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import question.QuestionViewModel
import settings.SettingsViewModel
import sound.SoundPlayer
import top.TopViewModel
import util.Analytics

/**
 * View models and the app-wide helpers the screens use. Screen arguments come in as the first
 * Koin parameter.
 */
val appModule = module {
    viewModel { TopViewModel(get(), get(), get(), get(), get()) }
    // params.get() takes the first injection parameter, typed by the constructor, so injecting
    // this view model without parameters fails.
    viewModel { params -> QuestionViewModel(params.get(), get(), get(), get(), get(), get()) }
    viewModel { params -> ResultViewModel(params.get(), get(), get(), get(), get(), get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { params -> ListViewModel(params.get(), get(), get()) }
    viewModel { params -> AppUpdateViewModel(params.get()) }

    single { AppInfoProvider(androidContext()) }
    single { DeviceManager(androidContext()) }
    single { Analytics(androidContext()) }
    single { SoundPlayer(androidContext(), get()) }
    single { AdHelper(androidContext(), get()) }
    single { AppLifecycleEventChannel() }
    single { NotificationSender(androidContext()) }
}

/**
 * Storage, preferences and remote data.
 */
val dataModule = module {
    // Both DAOs below come from this one database instance, stored in the file kanji.db.
    single { Room.databaseBuilder(androidContext(), AppDatabase::class.java, "kanji.db").build() }
    single { get<AppDatabase>().questionDao() }
    single { get<AppDatabase>().subcategoryDao() }

    single { KanjiPreferences(androidContext()) }
    single { AppConfigPreferences(androidContext()) }
    // The config URL is read from string resources when the repository is first requested.
    single { AppConfigRepository(get(), get(), androidContext().getString(R.string.app_config_url)) }

    single { FirebaseFirestore.getInstance() }
    single { FirestoreRepository(get()) }

    single { SeedDataManager(androidContext(), get(), get(), get()) }
}
