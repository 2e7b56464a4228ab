/*
 * Represents one account in three forms at once: an ORMLite row in the User table keyed by dyuu, a
 * plain bean filled by setters, and a Parcelable passed between components. The parcel format is
 * positional: writeToParcel emits the seventeen fields in declaration order and the Parcel
 * constructor reads them back the same way, flattening each date to its millisecond time with -1
 * for null and the boolean to one byte.
 */
package pritefen.zenratix.com.rxdayou.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * An account, as the server sends it and as cached locally (UserDao queries these column names).
 * dyuu is the account number; sex is M or F; assist tells whether the lift service is open.
 */
@DatabaseTable(tableName = "User")
public class User implements Parcelable {
    /**
     * A primitive long with id = true, so the account number itself is the primary key and a User
     * made with the no-arg constructor has key 0 until setDyuu runs.
     */
    @DatabaseField(id = true)
    private long dyuu;
    /**
     * Stored in the local table and written into parcels like every other field, with no
     * transformation in this class.
     */
    @DatabaseField
    private String password;
    @DatabaseField
    private String email;
    @DatabaseField
    private String phoneNo;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String headImage;
    @DatabaseField
    private String sex;
    /**
     * java.sql.Date rather than java.util.Date, unlike the two login times; the parcel code
     * rebuilds it with new java.sql.Date so the type survives the round trip.
     */
    @DatabaseField
    private java.sql.Date birthday;
    @DatabaseField
    private String school;
    @DatabaseField
    private String job;
    @DatabaseField
    private String hobby;
    @DatabaseField
    private String signature;
    @DatabaseField
    private String address;
    @DatabaseField
    private String token;
    @DatabaseField
    private Date registerTime;
    @DatabaseField
    private Date lastLoginTime;
    /**
     * A primitive boolean, so it defaults to false until set.
     */
    @DatabaseField
    private boolean assist;

    public User() {
    }

    /**
     * Sets only the account number; every other field stays null, or false for assist.
     */
    public User(long dyuu) {
        this.dyuu = dyuu;
    }

    public long getDyuu() {
        return dyuu;
    }

    public void setDyuu(long dyuu) {
        this.dyuu = dyuu;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public java.sql.Date getBirthday() {
        return birthday;
    }

    public void setBirthday(java.sql.Date birthday) {
        this.birthday = birthday;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(Date registerTime) {
        this.registerTime = registerTime;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(Date lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public boolean isAssist() {
        return assist;
    }

    public void setAssist(boolean assist) {
        this.assist = assist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dyuu);
        dest.writeString(password);
        dest.writeString(email);
        dest.writeString(phoneNo);
        dest.writeString(nickname);
        dest.writeString(headImage);
        dest.writeString(sex);
        // -1 marks a null date because writeLong has no null; for example a birthday at 86400000
        // ms is written as that long and read back as a java.sql.Date of the same time.
        dest.writeLong(birthday != null ? birthday.getTime() : -1);
        dest.writeString(school);
        dest.writeString(job);
        dest.writeString(hobby);
        dest.writeString(signature);
        dest.writeString(address);
        dest.writeString(token);
        dest.writeLong(registerTime != null ? registerTime.getTime() : -1);
        dest.writeLong(lastLoginTime != null ? lastLoginTime.getTime() : -1);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (assist ? 1 : 0));
    }

    /**
     * Reads in exactly the order writeToParcel writes: three longs for dates sit among the
     * strings, so moving any write without moving its read garbles every field after it.
     */
    protected User(Parcel in) {
        dyuu = in.readLong();
        password = in.readString();
        email = in.readString();
        phoneNo = in.readString();
        nickname = in.readString();
        headImage = in.readString();
        sex = in.readString();
        long tmpBirthday = in.readLong();
        birthday = tmpBirthday == -1 ? null : new java.sql.Date(tmpBirthday);
        school = in.readString();
        job = in.readString();
        hobby = in.readString();
        signature = in.readString();
        address = in.readString();
        token = in.readString();
        long tmpRegisterTime = in.readLong();
        registerTime = tmpRegisterTime == -1 ? null : new Date(tmpRegisterTime);
        long tmpLastLoginTime = in.readLong();
        lastLoginTime = tmpLastLoginTime == -1 ? null : new Date(tmpLastLoginTime);
        assist = in.readByte() != 0;
    }

    /**
     * Used by Android to rebuild User objects from a Parcel and to size arrays for typed lists.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
