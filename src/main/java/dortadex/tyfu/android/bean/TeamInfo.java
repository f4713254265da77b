/*
 * Holds a team's int id and name, with equality defined on both fields, so two instances with the
 * same id and name match as keys in sets and maps.
 */
package dortadex.tyfu.android.bean;

import java.io.Serializable;

public class TeamInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String tname;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTname() {
        return tname;
    }
    public void setTname(String tname) {
        this.tname = tname;
    }
    
    @Override
    public boolean equals(Object o){
        if (null == o || !(o instanceof TeamInfo)){
            return false;
        } else {
            TeamInfo teamInfo = (TeamInfo) o;
            if (id == teamInfo.id && tname.equals(teamInfo.getTname())){
                return true;
            }
            return false;
        }
    }

    @Override
    public int hashCode(){
        // Combines the same two fields that equals checks. Example: id 2 with a null name gives 31
        // * 2 + 0 = 62.
        return 31 * id + (tname == null ? 0 : tname.hashCode());
    }
}
