/*
 * Maps operator records to and from JSON objects with name, folder location and machine IP keys.
 * encode writes the toString form of each field, and decode reads the same three keys back into an
 * OperatorDTO.
 */
package com.hp.mvisor.misc.codec.admin;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.misc.admin.OperatorDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.json.AbstractJsonCodec;

public class OperatorCodec extends AbstractJsonCodec<Operator> {

    static final String OPERATOR = "operator";
    static final String OPERATORS = "operators";
    
    private static final String NAME = "name";
    private static final String LOCATION = "folderlocation";
    private static final String MACHINE_IP = "machineip";
    public OperatorCodec() {
        super(OPERATOR,OPERATORS);
    }

    @Override
    public ObjectNode encode(Operator operator){
        ObjectNode node =  mapper.createObjectNode();
        node.put(NAME,operator.name().toString());
        node.put(LOCATION,operator.folderLocation().toString()); 
        node.put(MACHINE_IP,operator.machineIp().toString());
        
        return node;
    }

    /**
     * Uses get(), not path(), so all three keys must be present; only the name is trimmed, and the
     * folder location and machine IP are used exactly as given.
     */
    @Override
    public Operator decode(ObjectNode node){
        String name = node.get(NAME).textValue().trim();
        String location = node.get(LOCATION).textValue();
        String machineIp = node.get(MACHINE_IP).textValue();


        return new OperatorDTO(name,location,IpAddress.ip(machineIp));
    }
}
