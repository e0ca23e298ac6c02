package com.zalrador.firenze.dc.access;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.collector.Input;
import com.zalrador.firenze.common.model.collector.VMware;
import com.zalrador.firenze.common.model.collector.VPerfCounterInfo;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.common.Parameters;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.dc.DataEnvelope;
import com.vmware.vim25.PerfCounterInfo;
import com.vmware.vim25.PerfEntityMetric;
import com.vmware.vim25.PerfEntityMetricBase;
import com.vmware.vim25.PerfMetricId;
import com.vmware.vim25.PerfMetricIntSeries;
import com.vmware.vim25.PerfMetricSeries;
import com.vmware.vim25.PerfQuerySpec;
import com.vmware.vim25.mo.InventoryNavigator;
import com.vmware.vim25.mo.ManagedEntity;
import com.vmware.vim25.mo.PerformanceManager;
import com.vmware.vim25.mo.ServiceInstance;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * vSphere performance counters of the managed entities of one type (HostSystem, VirtualMachine...)
 * on a vCenter or ESXi server. One row per entity and counter instance: entity name, instance, the
 * named entity properties, then the latest value of each counter. Instance ALL asks for every
 * instance; ExcludeAggregateRow drops the instance "" rows.
 */
public class VMwareInput extends AbstractInput
{
    private static final PortMon POOLS = new PortMon("VMware", 443)
    {
        public PortClientPool createNewPool(String md, Properties props)
        {
            return new VMwareClientPool(md, props);
        }

        public DataEnvelope getData(String md, FirenzeProperties mdProps, Parameters params, StateParameters stateParams, boolean thorough)
        {
            throw new UnsupportedOperationException();
        }
    };

    public VMwareInput(Input input)
    {
        super(input);
    }

    @Override
    protected DataEnvelope getFormattedData(String md, FirenzeProperties mdProps, Parameters params,
                                            StateParameters stateParams, boolean thorough) throws FirenzeException
    {
        long start = System.currentTimeMillis();
        VMware vm = input.getVMware();
        Properties props = new Properties();
        mdProps.copyProperties(props);
        PortClientPool pool = POOLS.getClientPool(md, props);
        ServiceInstance si = (ServiceInstance) pool.checkOut();
        try
        {
            PerformanceManager pm = si.getPerformanceManager();
            Map<String, Integer> counterIds = new LinkedHashMap<String, Integer>();
            for (PerfCounterInfo pci : pm.getPerfCounter())
                counterIds.put(pci.getGroupInfo().getKey() + "." + pci.getNameInfo().getKey() + "." + pci.getRollupType(), pci.getKey());
            List<Integer> wanted = new ArrayList<Integer>();
            for (VPerfCounterInfo info : vm.getVPerfCounterInfo())
            {
                Integer id = counterIds.get(info.getGroup() + "." + info.getName() + "." + info.getType());
                if (id == null)
                    throw new FirenzeException("Performance counter " + info.getGroup() + "." + info.getName() + "." + info.getType() + " is not known on " + md + ".");
                wanted.add(id);
            }
            String instance = "ALL".equalsIgnoreCase(vm.getInstance()) || vm.getInstance() == null ? "*" : vm.getInstance();
            ManagedEntity[] entities = new InventoryNavigator(si.getRootFolder()).searchManagedEntities(vm.getManagedEntity());
            List<String[]> rows = new ArrayList<String[]>();
            for (int e = 0; entities != null && e < entities.length; e++)
            {
                PerfMetricId[] ids = new PerfMetricId[wanted.size()];
                for (int i = 0; i < ids.length; i++)
                {
                    ids[i] = new PerfMetricId();
                    ids[i].setCounterId(wanted.get(i));
                    ids[i].setInstance(instance);
                }
                PerfQuerySpec qs = new PerfQuerySpec();
                qs.setEntity(entities[e].getMOR());
                qs.setMetricId(ids);
                qs.setMaxSample(isNumber(vm.getMaxSamples()) ? Integer.valueOf(vm.getMaxSamples()) : Integer.valueOf(1));
                qs.setIntervalId(isNumber(vm.getInterval()) ? Integer.valueOf(vm.getInterval()) : pm.queryPerfProviderSummary(entities[e]).getRefreshRate());
                PerfEntityMetricBase[] metrics = pm.queryPerf(new PerfQuerySpec[] { qs });
                Map<String, String[]> byInstance = new LinkedHashMap<String, String[]>();
                for (int m = 0; metrics != null && m < metrics.length; m++)
                {
                    PerfMetricSeries[] series = ((PerfEntityMetric) metrics[m]).getValue();
                    for (int s = 0; series != null && s < series.length; s++)
                    {
                        String inst = series[s].getId().getInstance();
                        if (inst.length() == 0 && vm.getExcludeAggregateRow())
                            continue;
                        String[] row = byInstance.get(inst);
                        if (row == null)
                        {
                            List<String> head = new ArrayList<String>();
                            head.add(entities[e].getName());
                            head.add(inst);
                            for (String prop : vm.getPropertyName())
                                head.add(String.valueOf(entities[e].getPropertyByPath(prop)));
                            row = head.toArray(new String[head.size() + wanted.size()]);
                            byInstance.put(inst, row);
                        }
                        long[] values = ((PerfMetricIntSeries) series[s]).getValue();
                        row[row.length - wanted.size() + wanted.indexOf(series[s].getId().getCounterId())] =
                            values == null || values.length == 0 ? "" : String.valueOf(values[values.length - 1]);
                    }
                }
                rows.addAll(byInstance.values());
            }
            return new DataEnvelope(rows.toArray(new String[rows.size()][]), System.currentTimeMillis() - start);
        }
        catch (FirenzeException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new FirenzeException("Failed to collect VMware performance data from " + md + ".", ex);
        }
        finally
        {
            pool.checkIn(si);
        }
    }

    private static boolean isNumber(String s)
    {
        return s != null && s.matches("\\d+");
    }
}
