/*
 * Data holder for one contact. The id is fixed when the object is built; the other fields stay
 * null until their setters are called. ContactSqlManager writes each field to the column of the
 * same meaning.
 */
package com.elreto.chat.ui.contact;

/**
 * IM通讯录联系人
 */
public class ECContacts {

    /**
     * Stored as the table's primary key and has no setter, so a contact's id never changes after
     * construction.
     */
    private String contactid;
    private String token;
    private String subAccount;
    private String subToken;
    private String nickname;
    private String remark;

    public ECContacts(String contactId) {
        this.contactid = contactId;
    }

    public String getContactid() {
        return contactid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String getSubToken() {
        return subToken;
    }

    public void setSubToken(String subToken) {
        this.subToken = subToken;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
