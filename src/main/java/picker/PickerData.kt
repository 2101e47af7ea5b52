/*
 * Describes a single choice dialog and makes it Parcelable by hand, so it can travel in a Bundle.
 * The parcel holds titleResId, then checkedId, then the option list, with each option written as
 * two ints.
 */
package picker

import android.os.Parcel
import android.os.Parcelable

/**
 * The options of a single choice dialog; checkedId is the index of the checked option, or -1.
 */
data class PickerData(
    val titleResId: Int,
    val checkedId: Int,
    val options: List<ChoiceOption>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(titleResId)
        parcel.writeInt(checkedId)
        // writeTypedList writes the count and then each option through ChoiceOption.writeToParcel;
        // createTypedArrayList reads them back with ChoiceOption.CREATOR.
        parcel.writeTypedList(options)
    }

    override fun describeContents(): Int = 0

    data class ChoiceOption(
        val labelRes: Int,
        val value: Int
    ) : Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(labelRes)
            parcel.writeInt(value)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ChoiceOption> = object : Parcelable.Creator<ChoiceOption> {
                override fun createFromParcel(parcel: Parcel): ChoiceOption =
                    ChoiceOption(parcel.readInt(), parcel.readInt())

                override fun newArray(size: Int): Array<ChoiceOption?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * createTypedArrayList returns null for a list written as null, and orEmpty turns that into an
     * empty list.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PickerData> = object : Parcelable.Creator<PickerData> {
            // Read in the order writeToParcel wrote.
            override fun createFromParcel(parcel: Parcel): PickerData = PickerData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.createTypedArrayList(ChoiceOption.CREATOR).orEmpty()
            )

            override fun newArray(size: Int): Array<PickerData?> = arrayOfNulls(size)
        }
    }
}
