/*
 * Drives the CaptionBeanDao singleton through two flows. In the first, stored "my info" entries
 * are reordered in memory and written back through updateMyinforate, then re-queried. In the
 * second, one phrase's rate is raised by one and saved, and the type-1 listing is then expected in
 * order of use.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import static org.junit.Assert.assertEquals;

import com.ralrimex.workgroup.baselibrary.beans.MyInfoPhrase;
import com.ralrimex.workgroup.baselibrary.beans.PhraseBean;

import debug.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J84 quick phrases: the chat's phrase store keeps the user's "my info" buttons in the order the
 * user arranges them, and lists phrases most-used first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CaptionBeanDaoTest {

    /**
     * Reduces phrases to their names so that whole orderings can be compared in one assertion.
     */
    private static List<String> names(List<MyInfoPhrase> list) {
        List<String> names = new ArrayList<String>();
        for (MyInfoPhrase phrase : list) {
            names.add(phrase.getName());
        }
        return names;
    }

    @Test
    public void myInfoButtonsKeepTheOrderTheUserArranges() {
        CaptionBeanDao dao = CaptionBeanDao.getInstance();
        dao.insertAll(Arrays.asList("我的手机", "我的邮箱", "我的地址"));
        List<MyInfoPhrase> stored = dao.queryAllMyInfoPhrase();
        assertEquals(Arrays.asList("我的手机", "我的邮箱", "我的地址"), names(stored));

        // Moves the third entry to the front; "我的地址" then leads, and updateMyinforate must persist
        // that new order.
        stored.add(0, stored.remove(2));
        dao.updateMyinforate(stored);
        assertEquals(Arrays.asList("我的地址", "我的手机", "我的邮箱"), names(dao.queryAllMyInfoPhrase()));
    }

    @Test
    public void phrasesComeMostUsedFirst() {
        CaptionBeanDao dao = CaptionBeanDao.getInstance();
        dao.insert("您好，请问有什么可以帮您？");
        dao.insert("好的，马上为您安排");
        PhraseBean used = dao.queryByContent("好的，马上为您安排");
        used.setRate(used.getRate() + 1);
        // After this update the chosen phrase has rate 1 and the other still has its initial rate,
        // so ordering by use should put it first.
        dao.updatePharseRateById(used);

        List<PhraseBean> phrases = dao.queryAllByType(1);
        // A size of two relies on the store holding no other type-1 phrases when this test starts.
        assertEquals(2, phrases.size());
        assertEquals("好的，马上为您安排", phrases.get(0).getContent());
        assertEquals(1, phrases.get(0).getRate());
    }
}
