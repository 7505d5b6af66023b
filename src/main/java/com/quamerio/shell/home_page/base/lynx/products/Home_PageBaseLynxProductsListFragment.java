package com.quamerio.shell.home_page.base.lynx.products;

import com.quamerio.base.lynx.product.LynxProductListLayoutConditionFragment;

/**
 * The product list of a category opened from the product tab's grid: the same screen as the
 * condition screen, handed the category's bundle.
 */
public class Home_PageBaseLynxProductsListFragment extends LynxProductListLayoutConditionFragment {
}
