/*
 * Tracks which specifications are picked from a SKU list and sets each specification's isEnable
 * flag by whether it can still form a SKU whose isSelected is false. The constructor flattens,
 * de-duplicates and groups the specs, then clears every selection. addAllSpec, addSpec and
 * removeSpec change selectedSpecs and then call handSpecSelectedChanged, which recomputes the
 * flags and publishes the matching SKU, or null, through LiveData read by observerSkuSelected.
 * State lives on the shared Specification objects, so the UI can read their flags directly.
 */
package com.obrinor.business.model.mv

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.obrinor.business.domain.model.SkuInfo
import com.obrinor.business.domain.model.Specification

/**
 * sku选择器Helper，通过 sku 列表，来判断哪些规格是选中的，哪些是不可选的，当所有的规格都选中时
 * 会回到外层告知当前选中的 sku。
 */
class SkuSelectorHelper(private val skuList: List<SkuInfo>) {

    // 是否存在每种规格都选中的情况，当该值有值时，则表示存在
    private val selectedSkuInfo: MutableLiveData<SkuInfo> by lazy { MutableLiveData() }

    // 全部的可用的规格，用于默认情况的规格启用
    private val allEnableSpec: Collection<Specification>

    // 所有的规格，按照id去重
    private val allSpec: Collection<Specification>

    // 所有的规格分组，按照 sort 排序
    val allSpecGroup: List<SpecificationGroup>

    // 当前选中的规格
    private val selectedSpecs: ArrayList<Specification>

    val selectedSku: SkuInfo?
        get() = selectedSkuInfo.value

    init {
        // Collects the specs of SKUs whose isSelected is false; duplicates are harmless because
        // later checks only test membership by id.
        allEnableSpec = skuList.filter { !it.isSelected }.flatMap { info ->
            info.specList
        }
        // Keeps the first Specification instance for each id, and all flags are later written to
        // that shared instance.
        allSpec = skuList.flatMap { it.specList }.let { specs ->
            specs.distinctBy { spec -> spec.id }
        }
        // A group's sort comes from its first spec, or 0 when it has none; groups with sort 2 and
        // 1 end up ordered 1 then 2. Specs inside a group are ordered by id.
        allSpecGroup = allSpec.groupBy { it.groupName }.map { item ->
            SpecificationGroup(
                item.value.firstOrNull()?.sort ?: 0,
                item.key,
                item.value.sortedBy { spec -> spec.id })
        }.sortedBy { it.sort }
        selectedSpecs = ArrayList(allSpecGroup.size)
        // Clears isSelected and sets the starting isEnable values before any observer attaches.
        handleSpecSelectedNothing(allSpec)
    }

    fun observerSkuSelected(owner: LifecycleOwner, observer: (SkuInfo) -> Unit) {
        selectedSkuInfo.observe(owner, observer)
    }

    fun addAllSpec(specList: Collection<Specification>) {
        // Clears the flags on the old selections before replacing them; incoming specs are matched
        // to allSpec instances by id, and unknown ids are skipped.
        selectedSpecs.forEach { it.isSelected = false }
        selectedSpecs.clear()
        specList.forEach { spec ->
            allSpec.find { it.id == spec.id }?.let { targetSpec ->
                targetSpec.isSelected = true
                selectedSpecs.add(targetSpec)
            }
        }
        handSpecSelectedChanged()
    }

    fun addSpec(spec: Specification) {
        // Keeps at most one selection per group, so picking a spec replaces the one already chosen
        // in its group.
        selectedSpecs.indexOfFirst { it.groupId == spec.groupId }.let {
            if (it >= 0) {
                selectedSpecs.removeAt(it).isSelected = false
            }
        }
        allSpec.find { it.id == spec.id }?.let {
            it.isSelected = true
            selectedSpecs.add(it)
            handSpecSelectedChanged()
        }
    }

    fun removeSpec(spec: Specification) {
        // Drops whatever is selected in the passed spec's group, even when the selected spec is a
        // different one from that group.
        selectedSpecs.indexOfFirst { it.groupId == spec.groupId }.let {
            if (it >= 0) {
                selectedSpecs.removeAt(it).isSelected = false
            }
        }
        handSpecSelectedChanged()
    }

    private fun handSpecSelectedChanged() {
        if (selectedSpecs.isEmpty()) {
            handleSpecSelectedNothing(allSpec)
            return
        }
        // With a single selection, the other specs in the same group stay enabled whenever some
        // eligible SKU uses them, because choosing one swaps the selection instead of combining
        // with it.
        if (selectedSpecs.size == 1) {
            val targetSpec = selectedSpecs.first()
            allSpec.forEach { spec ->
                // 同组规格只要本身可用即可切换，其它组需与已选规格组成未售出的 sku
                val enable = spec.isSelected || (spec.groupId == targetSpec.groupId && allEnableSpec.any { it.id == spec.id }) || skuList.any { info ->
                    if (!info.isSelected) {
                        info.hasSpecs(listOf(targetSpec, spec))
                    } else {
                        false
                    }
                }
                spec.isEnable = enable
            }
        } else {
            // With several selections, each spec is tested by putting it in place of the selection
            // in its group; with {red, L} selected, blue is tested as {L, blue}.
            allSpec.forEach { spec ->
                val enable = spec.isSelected || skuList.any { info ->
                    if (info.isSelected) {
                        false
                    } else {
                        val specs = ArrayList(selectedSpecs)
                        specs.indexOfFirst { it.groupId == spec.groupId }.let {
                            if (it >= 0) {
                                specs.removeAt(it)
                            }
                        }
                        specs.add(spec)
                        info.hasSpecs(specs)
                    }
                }
                spec.isEnable = enable
            }
        }
        // A SKU matches only if its spec count equals the selection size and it contains every
        // selected spec; otherwise the value is null.
        selectedSkuInfo.value =
            skuList.firstOrNull { it.specList.size == selectedSpecs.size && it.specList.containsAll(selectedSpecs) }
    }

    private fun handleSpecSelectedNothing(specList: Collection<Specification>) {
        specList.forEach { spec ->
            spec.isEnable = allEnableSpec.any { it.id == spec.id }
            spec.isSelected = false
        }
        selectedSkuInfo.value = null
    }

    data class SpecificationGroup(val sort: Long, val name: String, val specs: List<Specification>)
}
