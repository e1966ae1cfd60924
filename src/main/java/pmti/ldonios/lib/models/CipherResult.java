/*
 * Parcelable holder for the three byte arrays of an encryption result: the ciphertext, its IV and
 * an encrypted key. The fields are set through the full constructor or the setters. writeToParcel
 * and readFromParcel handle the fields in the same fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor. A null array is written as a null marker and read back as null.
 */
package pmti.ldonios.lib.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CipherResult implements Parcelable {

    private byte[] encryptedData;
    private byte[] iv;
    private byte[] encryptedKey;

    public CipherResult() {
    }

    public CipherResult(byte[] encryptedData, byte[] iv, byte[] encryptedKey) {
        this.encryptedData = encryptedData;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    /**
     * Only reads correctly from a parcel positioned at data laid down by writeToParcel, since it
     * consumes exactly three arrays in order.
     */
    public CipherResult(Parcel source) {
        readFromParcel(source);
    }

    public final byte[] getEncryptedData() {
        return encryptedData;
    }

    public final void setEncryptedData(byte[] encryptedData) {
        this.encryptedData = encryptedData;
    }

    public final byte[] getIv() {
        return iv;
    }

    public final void setIv(byte[] iv) {
        this.iv = iv;
    }

    public final byte[] getEncryptedKey() {
        return encryptedKey;
    }

    public final void setEncryptedKey(byte[] encryptedKey) {
        this.encryptedKey = encryptedKey;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only byte arrays and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        // The order here (data, IV, key) must match readFromParcel. Changing one side alone would
        // silently swap fields.
        dest.writeByteArray(this.getEncryptedData());
        dest.writeByteArray(this.getIv());
        dest.writeByteArray(this.getEncryptedKey());
    }

    private void readFromParcel(Parcel source) {
        // createByteArray reads the length written by writeByteArray itself
        this.encryptedData = source.createByteArray();

        this.iv = source.createByteArray();

        this.encryptedKey = source.createByteArray();
    }

    public static final Creator<CipherResult> CREATOR = new Creator<CipherResult>() {
        @Override
        public CipherResult createFromParcel(Parcel source) {
            return new CipherResult(source);
        }

        @Override
        public CipherResult[] newArray(int size) {
            return new CipherResult[size];
        }
    };
}
