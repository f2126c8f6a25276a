package com.pelbevik.butler.db;

import com.pelbevik.butler.entity.Operator;
import com.pelbevik.butler.entity.ShopBean;

public class ZlineContentProvider extends IssContentProvider {

    @Override
    public void init() {

        // Registers the Operator and ShopBean tables under the "com.pelbevik.butler" authority in
        // zbutler.db at version 1; IssDBFactory is initialised once the config is built.
        DBConfig config = new DBConfig.Builder()
                .addTatble(Operator.class)
                .addTatble(ShopBean.class)
                .setAuthority("com.pelbevik.butler")
                .setName("zbutler.db")
                .setVersion(1)
                .build();

        IssDBFactory.init(getContext(), config);
    }
}
