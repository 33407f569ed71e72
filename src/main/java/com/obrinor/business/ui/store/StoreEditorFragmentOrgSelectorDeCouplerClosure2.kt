package com.obrinor.business.ui.store

import com.obrinor.business.decoupler.OrgSearchDeCoupler

internal object StoreEditorFragmentOrgSelectorDeCouplerClosure2 : Function0<OrgSearchDeCoupler> {
    override operator fun invoke() = OrgSearchDeCoupler()
}
