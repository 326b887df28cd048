/*
 * Holds one entry of plain string fields, namely English and Chinese names, an abbreviation, a
 * time difference, a phone code and a sort letter. It has no JSON constructor, so every field
 * stays null until its setter is called.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

public class CountyCode implements Serializable
{
    private static final long serialVersionUID = 702141132210994031L;

    private String sortLetters; // 显示数据拼音的首字母
    private String englishName;
    private String avbbreviation;
    private String chinaName;
    /**
     * timeDifference and phoneCode are stored as text, not numbers, so any comparison on them
     * works on strings.
     */
    private String timeDifference;
    private String phoneCode;

    public String getSortLetters()
    {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters)
    {
        this.sortLetters = sortLetters;
    }

    public String getEnglishName()
    {
        return englishName;
    }

    public void setEnglishName(String englishName)
    {
        this.englishName = englishName;
    }

    public String getAvbbreviation()
    {
        return avbbreviation;
    }

    public void setAvbbreviation(String avbbreviation)
    {
        this.avbbreviation = avbbreviation;
    }

    public String getChinaName()
    {
        return chinaName;
    }

    public void setChinaName(String chinaName)
    {
        this.chinaName = chinaName;
    }

    public String getTimeDifference()
    {
        return timeDifference;
    }

    public void setTimeDifference(String timeDifference)
    {
        this.timeDifference = timeDifference;
    }

    public String getPhoneCode()
    {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode)
    {
        this.phoneCode = phoneCode;
    }
}
