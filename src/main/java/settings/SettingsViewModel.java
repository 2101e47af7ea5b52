/*
 * Holds the state and click handling behind a settings screen. It builds a fixed list of
 * SettingItem rows from KanjiPreferences into settingItems, rebuilding it in full on creation and
 * after a countdown choice. It turns clicks on those rows into preference writes or one-shot
 * LiveEvent signals for observers. Each handled action sends dialogEvent first and then its own
 * event, so dialogEvent observers see it ahead of the action. The constructor must assign
 * preference before loadSettingItems runs, since building the rows reads it.
 */
package settings;

import app.config.KanjiPreferences;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.prirazo.kanji.R;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.List;

import picker.PickerData;

import kotlin.jvm.internal.Intrinsics;

import util.EventHelper;
import util.LiveEvent;

import settings.SettingItem.Choices;
import settings.SettingItem.Info;
import settings.SettingItem.Link;
import settings.SettingItem.SectionTitle;
import settings.SettingItem.Toggle;

public final class SettingsViewModel extends ViewModel
{
    /**
     * Source of the countdown time and both audio switches; read whenever rows are built and
     * written by the click handlers.
     */
    private final KanjiPreferences preference;
    /**
     * Current row list; each load replaces it with a new list rather than changing the old one.
     */
    private final MutableLiveData<List<SettingItem>> settingItems;
    private final LiveEvent<Unit> reviewEvent;
    private final LiveEvent<Unit> reportBugEvent;
    private final LiveEvent<Unit> privacyEvent;
    /**
     * Sent ahead of every handled action, including toggle writes and countdown selection, before
     * any action-specific event.
     */
    private final LiveEvent<Unit> dialogEvent;
    private final LiveEvent<Unit> recommendEvent;
    /**
     * Carries the countdown row's PickerData out to observers; onCountdownSelected takes a
     * PickerData and an option and matches it by title id.
     */
    private final LiveEvent<PickerData> countdownEvent;
    
    private final PickerData buildCountdownPicker() {
        final int[] labelResIds = { R.string.setting_countdown_time1, R.string.setting_countdown_time2, R.string.setting_countdown_time3, R.string.setting_countdown_time4, R.string.setting_countdown_time5 };
        // Labels and values pair up by position, five of each; reordering one array without the
        // other mislabels the options.
        final int[] values = { 5, 10, 15, 20, -1 };
        final List<PickerData.ChoiceOption> options = CollectionsKt.listOf(new PickerData.ChoiceOption[] { new PickerData.ChoiceOption(labelResIds[0], values[0]), new PickerData.ChoiceOption(labelResIds[1], values[1]), new PickerData.ChoiceOption(labelResIds[2], values[2]), new PickerData.ChoiceOption(labelResIds[3], values[3]), new PickerData.ChoiceOption(labelResIds[4], values[4]), });
        // Index of the first option matching the stored countdown time, or -1 if none matches.
        int selectedIndex = -1;
        int index = 0;
        // The scan stops at the first match. For example, a stored time of 15 gives index 2, while
        // a stored 7 matches nothing and leaves -1.
        for (final PickerData.ChoiceOption option : options) {
            if (option.getValue() == this.preference.getCountdownTime()) {
                selectedIndex = index;
                break;
            }
            ++index;
        }
        // This title id is the key that onCountdownSelected and onItemClick check to recognise the
        // countdown picker.
        return new PickerData(R.string.setting_countdown_time_title, selectedIndex, options);
    }
    
    private final void emitPrivacyEvent() {
        // dialogEvent goes out before the privacy event; the three helpers below keep the same
        // order.
        EventHelper.send(this.dialogEvent);
        EventHelper.send(this.privacyEvent);
    }
    
    private final void emitRecommendEvent() {
        EventHelper.send(this.dialogEvent);
        EventHelper.send(this.recommendEvent);
    }
    
    private final void emitReportBugEvent() {
        EventHelper.send(this.dialogEvent);
        EventHelper.send(this.reportBugEvent);
    }
    
    private final void emitReviewEvent() {
        EventHelper.send(this.dialogEvent);
        EventHelper.send(this.reviewEvent);
    }
    
    private final void loadSettingItems() {
        // Row order is fixed: a settings section (countdown choice, BGM toggle, sound-effect
        // toggle), an app section (three links), and an other section (privacy link, version
        // info). Toggle states and the countdown selection are read from preference at this
        // moment, so the list is a snapshot.
        this.settingItems.setValue(CollectionsKt.listOf(new SettingItem[] { new SectionTitle(R.string.setting_setting_title), new Choices(R.drawable.setting_countdown_time, R.string.setting_countdown_time_title, R.string.setting_countdown_time_summary, this.buildCountdownPicker()), new Toggle(R.drawable.setting_bgm, R.string.setting_bgm_title, R.string.setting_bgm_summary, this.preference.isBgmEnabled()), new Toggle(R.drawable.setting_sound_effector, R.string.setting_sound_effect_title, R.string.setting_sound_effect_summary, this.preference.isSoundEffectEnabled()), new SectionTitle(R.string.setting_app_title), new Link(R.drawable.setting_review_app, R.string.setting_review_app), new Link(R.drawable.setting_report_bug, R.string.setting_report_bug), new Link(R.drawable.setting_recommend_app, R.string.setting_recommend_app), new SectionTitle(R.string.setting_other_title), new Link(R.drawable.setting_privacy_policy, R.string.setting_privacy_policy), new Info(R.drawable.setting_app_version, R.string.setting_app_version, "3.0.0") }));
    }
    
    public final MutableLiveData<List<SettingItem>> getSettingItems() {
        return this.settingItems;
    }
    
    public final LiveEvent<Unit> getReviewEvent() {
        return this.reviewEvent;
    }
    
    public final LiveEvent<Unit> getReportBugEvent() {
        return this.reportBugEvent;
    }
    
    public final LiveEvent<Unit> getPrivacyEvent() {
        return this.privacyEvent;
    }
    
    public final LiveEvent<Unit> getDialogEvent() {
        return this.dialogEvent;
    }
    
    public final LiveEvent<Unit> getRecommendEvent() {
        return this.recommendEvent;
    }
    
    public final LiveEvent<PickerData> getCountdownEvent() {
        return this.countdownEvent;
    }
    
    public final void onCountdownSelected(final PickerData data, final PickerData.ChoiceOption item) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(item, "item");
        // Sent even when the title does not match. By contrast, onItemClick sends nothing for rows
        // it does not handle.
        EventHelper.send(this.dialogEvent);
        if (data.getTitleResId() == R.string.setting_countdown_time_title) {
            this.preference.setCountdownTime(item.getValue());
            // Rebuilding the whole list recomputes the picker's selected index from the stored
            // time, so the Choices row carries a selection that matches the new value.
            this.loadSettingItems();
        }
    }
    
    public final void onItemClick(final SettingItem settingItem) {
        Intrinsics.checkNotNullParameter(settingItem, "item");
        // Dispatches by row type, then by resource id. SectionTitle and Info rows, and links or
        // toggles with other ids, do nothing, not even send dialogEvent.
        if (settingItem instanceof Link) {
            switch (((Link)settingItem).getTextResId()) {
                default: {
                    break;
                }
                case R.string.setting_report_bug: {
                    this.emitReportBugEvent();
                    break;
                }
                case R.string.setting_recommend_app: {
                    this.emitRecommendEvent();
                    break;
                }
                case R.string.setting_review_app: {
                    this.emitReviewEvent();
                    break;
                }
                case R.string.setting_privacy_policy: {
                    this.emitPrivacyEvent();
                    break;
                }
            }
        }
        else if (settingItem instanceof Toggle) {
            switch (((Toggle)settingItem).getTitleResId()) {
                default: {
                    break;
                }
                case R.string.setting_sound_effect_title: {
                    EventHelper.send(this.dialogEvent);
                    // Stores isChecked exactly as the item carries it, with no inversion, and does
                    // not reload the list, so rows keep the toggle state from the last load.
                    this.preference.setSoundEffectEnabled(((Toggle)settingItem).isChecked());
                    break;
                }
                case R.string.setting_bgm_title: {
                    EventHelper.send(this.dialogEvent);
                    this.preference.setBgmEnabled(((Toggle)settingItem).isChecked());
                    break;
                }
            }
        }
        else if (settingItem instanceof Choices) {
            final int titleResId = ((Choices)settingItem).getTitleResId();
            if (titleResId != R.string.setting_countdown_time_title) {
                return;
            }
            EventHelper.send(this.dialogEvent);
            // Reuses the PickerData built at the last load, whose selected index reflects the time
            // stored at that moment.
            this.countdownEvent.setValue(((Choices)settingItem).getData());
        }
    }
    
    public SettingsViewModel(final KanjiPreferences preference) {
        super();
        Intrinsics.checkNotNullParameter(preference, "commonPreference");
        this.preference = preference;
        // Every LiveData must exist before loadSettingItems runs, since it writes settingItems.
        this.settingItems = new MutableLiveData<List<SettingItem>>();
        this.countdownEvent = new LiveEvent<PickerData>();
        this.reviewEvent = new LiveEvent<Unit>();
        this.reportBugEvent = new LiveEvent<Unit>();
        this.recommendEvent = new LiveEvent<Unit>();
        this.privacyEvent = new LiveEvent<Unit>();
        this.dialogEvent = new LiveEvent<Unit>();
        // Initial load, so observers of settingItems get a list from creation onward.
        this.loadSettingItems();
    }
}
