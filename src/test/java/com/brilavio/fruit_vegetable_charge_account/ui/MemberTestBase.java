package com.brilavio.fruit_vegetable_charge_account.ui;

import com.alibaba.fastjson.JSON;
import com.privevia.user.api.domain.UserDO;

import org.junit.Before;

import testsupport.BackendTestBase;
import user.account.UserSession;

/**
 * What the VIP, share and feedback tests share: a boss signed in (as the app stores him after
 * login) and his merchant, which is not VIP.
 */
public abstract class MemberTestBase extends BackendTestBase {

    protected UserDO boss;

    @Before
    public void signInBoss() {
        decodeEncryptedFields();
        boss = JSON.parseObject(register("13800000014", "123456").toJSONString(), UserDO.class);
        boss.nickname = "老李";
        UserSession.saveLoginUser(boss);
        createMch(boss.id, "老李果蔬");
    }
}
