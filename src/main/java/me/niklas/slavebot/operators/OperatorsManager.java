/*
 * Keeps operator ids in this list and mirrors them to the operators_list table through the
 * database wrapper. Construction creates the table if needed and fills the list from it. Additions
 * go into the list and then insert every list entry the table lacks, and removals delete from
 * both. sync first pushes unsaved entries and then reloads, so afterwards the list holds the
 * table's distinct ids.
 */
package me.niklas.slavebot.operators;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import me.niklas.slavebot.database.SlaveBotDatabase;

public class OperatorsManager extends ArrayList<String> {

    private final SlaveBotDatabase database;

    public OperatorsManager(SlaveBotDatabase database){
        this.database = database;
        this.database.execute("CREATE TABLE IF NOT EXISTS operators_list (id text NOT NULL);");
        this.getEverythingFromDatabase();
    }

    public void sync(){
        this.saveInDatabase();
        this.getEverythingFromDatabase();
    }

    public void saveInDatabase(){
        for(String operator : this){
            // Checking first avoids duplicate rows. If the lookup fails, dbHas returns false and
            // an insert is still tried.
            if(!dbHas(operator))
                database.executeUpdate("INSERT INTO operators_list(id) VALUES(?);", operator);
        }
    }

    public void getEverythingFromDatabase(){
        ArrayList<String> operators = new ArrayList<>();
        try (ResultSet set = database.executeQuery("SELECT id FROM operators_list;")) {
            while(set.next()){
                String operator = set.getString("id");
                // Duplicate rows in the table collapse to one entry in the list.
                if(!operators.contains(operator)){
                    operators.add(operator);
                }
            }
            // The list is replaced only after the whole result set was read, so a failed query
            // leaves the in-memory list as it was.
            this.clear();
            this.addAll(operators);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean dbHas(String operator){
        try (ResultSet set = database.executeQuery("SELECT id FROM operators_list WHERE id = ?;", operator)) {
            return set.next();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void addOperator(String operator){
        this.add(operator);
        this.saveInDatabase();
    }

    public void removeOperator(String operator){
        // remove(Object) drops only the first equal entry from the list, while the DELETE removes
        // every matching row.
        this.remove(operator);
        database.executeUpdate("DELETE FROM operators_list WHERE id = ?;", operator);
    }
}
